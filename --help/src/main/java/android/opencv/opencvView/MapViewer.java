package android.opencv.opencvView;

public class MapViewer {
    static {
        System.loadLibrary("opencv_mapview-lib");
    }

    public static volatile MapViewer instance;

    public static MapViewer getInstance() {
        if (instance == null)
            synchronized (MapViewer.class) {
                // Rechecked under the lock so two threads passing the first check still create
                // only one instance.
                if (instance == null) {
                    instance = new MapViewer();
                }
            }
        return instance;
    }

    public native byte[] Old2New(byte[] in, byte[] out, long size);

    public native byte[] Map2View(int width, int length, byte[] in, byte[] out);

    public native byte[] DividedMapView(int width, int length, byte[] in);

}
