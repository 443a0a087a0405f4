package com.quatator.robotlife.bean;

import android.bluetooth.BluetoothDevice;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import java.io.Serializable;
import java.util.List;

public class ProductListBean implements Serializable {

    private List<DataEntity> data;
    private String message;
    private int status;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataEntity implements Serializable {

        private String name;
        private List<ModelListEntity> model_list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ModelListEntity> getModel_list() {
            return model_list;
        }

        public void setModel_list(List<ModelListEntity> model_list) {
            this.model_list = model_list;
        }

        public static class ModelListEntity implements Serializable {

            private String id;
            private String name;
            private String name_for_show;
            private String pic;
            private String productId;
            private int productType;
            private String paired_type_list;
            private String hardware_sdk_source;
            private String device_model_manual_configs;
            private String device_model_manual_configs_new;
            private ProductConfigBean device_network_config_step_configs;
            private transient BluetoothDevice bluetoochDevice;
            private transient ScanDeviceBean scanDeviceBean;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getName_for_show() {
                return name_for_show;
            }

            public void setName_for_show(String name_for_show) {
                this.name_for_show = name_for_show;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public int getProductType() {
                return productType;
            }

            public void setProductType(int productType) {
                this.productType = productType;
            }

            public String getPaired_type_list() {
                return paired_type_list;
            }

            public void setPaired_type_list(String paired_type_list) {
                this.paired_type_list = paired_type_list;
            }

            public String getHardware_sdk_source() {
                return hardware_sdk_source;
            }

            public void setHardware_sdk_source(String hardware_sdk_source) {
                this.hardware_sdk_source = hardware_sdk_source;
            }

            public String getDevice_model_manual_configs() {
                return device_model_manual_configs;
            }

            public void setDevice_model_manual_configs(String device_model_manual_configs) {
                this.device_model_manual_configs = device_model_manual_configs;
            }

            public String getDevice_model_manual_configs_new() {
                return device_model_manual_configs_new;
            }

            public void setDevice_model_manual_configs_new(String device_model_manual_configs_new) {
                this.device_model_manual_configs_new = device_model_manual_configs_new;
            }

            public ProductConfigBean getDevice_network_config_step_configs() {
                return device_network_config_step_configs;
            }

            public void setDevice_network_config_step_configs(ProductConfigBean device_network_config_step_configs) {
                this.device_network_config_step_configs = device_network_config_step_configs;
            }

            public BluetoothDevice getBluetoochDevice() {
                return bluetoochDevice;
            }

            public void setBluetoochDevice(BluetoothDevice bluetoochDevice) {
                this.bluetoochDevice = bluetoochDevice;
            }

            public ScanDeviceBean getScanDeviceBean() {
                return scanDeviceBean;
            }

            public void setScanDeviceBean(ScanDeviceBean scanDeviceBean) {
                this.scanDeviceBean = scanDeviceBean;
            }
        }
    }
}
