package com.quatator.robotlife.uitils.iot;

public class IOTConfig {
    public static class LASER_DP{
    }

    public static class GYROSCOPE_DP{
    }

    public static class PET_WATER_DP{
    }

    public static class LASER_EDIT{

    }

    /**
     * Plain int codes 1 to 3; the fields are not final, so any code can reassign them.
     */
    public static class BindType {
        public static int typeOne = 1;
        public static int typeTwo = 2;
        public static int typeThree = 3;
    }

    public static class RobotType{
        public static int modelOne = 1;
        public static int modelTwo = 2;
        public static int modelThree = 3;
    }
}
