package com.dorsarel.map2;

import com.dorsarel.impl.NoopListener;

/**
 * The data-point transfer the A8 robot suite installs for its devices (ModuleRouter's A8
 * transfer). Until the A8 protocol itself is written it answers like NoopListener, the transfer
 * ModuleRouter falls back to for a module it cannot load.
 */
public class DeviceTransferHandler extends NoopListener {
}
