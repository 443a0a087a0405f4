// Stand-in for the Matter SDK's intermediate key pair.
package com.calverex.sdk.matter.util;

public final class IntermediateKeypairDelegate {
    public static final IntermediateKeypairDelegate INSTANCE = new IntermediateKeypairDelegate();
}
