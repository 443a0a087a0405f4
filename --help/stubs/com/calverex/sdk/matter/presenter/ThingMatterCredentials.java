// Stand-in for the Matter SDK's certificate issuer.
package com.calverex.sdk.matter.presenter;

import android.util.Base64;

import com.calverex.sdk.matter.util.IntermediateKeypairDelegate;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ThingMatterCredentials {
    public static final ThingMatterCredentials INSTANCE = new ThingMatterCredentials();

    public boolean sessionExpired(long nodeId) {
        return false;
    }

    /** Issues a node certificate: a digest over the CSR, the issuer, the fabric, the node and its CATs. */
    public String generateNodeOperationalCertificateWithCAT(IntermediateKeypairDelegate keypair, byte[] csr, byte[] icac, long fabricId, long nodeId, long[] cats) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(csr == null ? new byte[0] : csr);
            digest.update(icac == null ? new byte[0] : icac);
            ByteBuffer ids = ByteBuffer.allocate(16 + 8 * (cats == null ? 0 : cats.length));
            ids.putLong(fabricId).putLong(nodeId);
            if (cats != null) {
                for (long cat : cats) {
                    ids.putLong(cat);
                }
            }
            digest.update(ids.array());
            return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
