// Stand-in for the Matter SDK's cluster client factory.
package com.calverex.sdk.matter.presenter;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipDeviceController;

import com.calverex.sdk.matterlib.ChipControllerHolder;

public final class MatterClusterConnector {
    public static final MatterClusterConnector INSTANCE = new MatterClusterConnector();

    public interface ClusterCallback<T> {
        void onResult(T cluster);
    }

    public void getAdministratorCommissioningCluster(long fabricId, long nodeId, ClusterCallback<ChipClusters.AdministratorCommissioningCluster> callback) {
        ChipDeviceController controller = ChipControllerHolder.getInstance().getController(fabricId);
        callback.onResult(controller == null ? null : new ChipClusters.AdministratorCommissioningCluster(nodeId, 0));
    }

    public void getOperationalCredentialsCluster(long fabricId, long nodeId, ClusterCallback<ChipClusters.OperationalCredentialsCluster> callback) {
        ChipDeviceController controller = ChipControllerHolder.getInstance().getController(fabricId);
        callback.onResult(controller == null ? null : new ChipClusters.OperationalCredentialsCluster(nodeId, 0));
    }
}
