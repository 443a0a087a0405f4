/*
 * Supplies the operational certificate chain when the CHIP controller asks for one during
 * commissioning. The request is handed to ThingExecutor as a task. The task takes the root
 * certificate, intermediate certificate and fabric id from the fabric info in
 * ChipControllerHolder. It signs the device CSR into a node operational certificate through
 * ThingMatterCredentials. It then returns the root, intermediate and operational certificates with
 * the default IPK to the controller through onNOCChainGeneration. CAT values stored with setCats
 * are used only after shouldUseCat has been called, and stay in use until shouldNotUseCat.
 */
package com.calverex.sdk.matter.presenter;

import android.util.Base64;

import chip.devicecontroller.AttestationInfo;
import chip.devicecontroller.CSRInfo;
import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.ControllerParams;

import com.calverex.sdk.matter.bean.FabricInfo;
import com.calverex.sdk.matter.util.IntermediateKeypairDelegate;
import com.calverex.sdk.matterlib.ChipControllerHolder;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;

public enum MatterNocChainIssuer implements ChipDeviceController.NOCChainIssuer {
    INSTANCE;

    private static final String TAG = "thing_matter _MatterNocChainIssuer";

    // 这里用于指定特定的CAT值，非必传
    private long[] cats = null;

    /**
     * Decides whether cats is passed to certificate generation. It starts false and setCats alone
     * does not turn it on, so null is passed until shouldUseCat is called.
     */
    private boolean shouldUseCat = false;

    @Override
    public void onNOCChainGenerationNeeded(CSRInfo csr, AttestationInfo attestationInfo) {
        // The chain is built inside a Runnable given to ThingExecutor rather than directly in the
        // callback, so each return below ends only that task.
        ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                L.i(TAG, "onNOCChainGenerationNeeded");
                byte[] rawMatterCSR = csr.getCsr();

                ChipControllerHolder chipControllerHolder = ChipControllerHolder.getInstance();

                FabricInfo fabricInfo = chipControllerHolder.getFabricInfo();
                String rcacValueBase64 = fabricInfo.rcac;
                String icacValueBase64 = fabricInfo.icac;
                long fabricId = fabricInfo.fabricId;
                long assignNodeId = fabricInfo.nodeId;

                byte[] icacValue = Base64.decode(icacValueBase64, Base64.DEFAULT);

                // currentCommissioningNodeId用于生成operational certificate
                long currentCommissioningNodeId = ChipControllerHolder.getInstance().getCurrentCommissioningNodeId();
                // On 0 the task logs and returns before generating anything, so
                // onNOCChainGeneration is never called for this request.
                if (currentCommissioningNodeId == 0) {
                    L.e("Thing_matter", "[MatterNocChainIssuer] The current currentCommissioningNodeId is 0");
                    return;
                }

                // This local copy shadows the field. It stays null unless shouldUseCat is set, so
                // stored CAT values are ignored otherwise.
                long[] cats = null;
                if (MatterNocChainIssuer.this.shouldUseCat) {
                    L.i(TAG, "It is a gateway device, use cat generate operational certification.");
                    cats = MatterNocChainIssuer.this.cats;
                }

                String operationCsr = ThingMatterCredentials.INSTANCE.generateNodeOperationalCertificateWithCAT(IntermediateKeypairDelegate.INSTANCE,
                        rawMatterCSR, icacValue, fabricId, currentCommissioningNodeId, cats);

                // The credentials call returns the NOC as Base64 text. The decoded bytes go to the
                // controller, while the text form is what gets logged below.
                byte[] nocValue = Base64.decode(operationCsr, Base64.DEFAULT);

                // 构造后续commission流程需要的参数
                ControllerParams.Builder builder = ControllerParams.newBuilder();
                /* 这里使用assignNodeId，而不是currentCommissioningNodeId */
                builder.setAdminSubject(assignNodeId);
                builder.setRootCertificate(Base64.decode(rcacValueBase64, Base64.DEFAULT));
                builder.setIntermediateCertificate(icacValue);
                builder.setOperationalCertificate(nocValue);
                builder.setIpk(ChipControllerHolder.DEFAULT_IPK);
                ChipDeviceController controller = chipControllerHolder.getChipDeviceController();
                L.d(TAG, "NOCValue (" + nocValue.length + ") = \n" +
                        "{\n" + operationCsr + "\n}");

                L.d(TAG, "ICACValue (" + icacValue.length + ") = \n" +
                        "{\n" + icacValueBase64 + "\n}");

                // The error code returned by onNOCChainGeneration is only logged. When the
                // controller is null, the request gets no answer beyond the error log.
                if (controller != null) {
                    L.i("thing-matter", "errorCode = " + controller.onNOCChainGeneration(builder.build()));
                } else {
                    L.e("Thing_matter", "[MatterNocChainIssuer] ChipDeviceController is empty");
                }
            }
        });
    }

    public void setCats(long[] cats) {
        this.cats = cats;
    }

    public void shouldNotUseCat() {
        this.shouldUseCat = false;
    }

    public void shouldUseCat() {
        this.shouldUseCat = true;
    }

    public long[] getCats() {
        return this.cats;
    }
}
