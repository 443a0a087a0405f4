package com.quatator.robotlife.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    public final Listener mListener;
    public final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View view) {
        mListener._internalCallbackOnClickWithId(mSourceId, view);
    }
    // Listener Interface 
    public static interface Listener {
        void _internalCallbackOnClickWithId(int sourceId , android.view.View view);
    }
}
