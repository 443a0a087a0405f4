// Stand-in for the Matter SDK's feature switches.
package com.calverex.sdk.matter.business;

public final class ModuleBusiness {
    public static final ModuleBusiness INSTANCE = new ModuleBusiness();

    public boolean isSupportMultipleFabricPipelines(String devId) {
        return false;
    }
}
