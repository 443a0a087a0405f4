// Stand-in for the vendor business-bundle route request.
package com.calverex.smart.api.router;

import android.content.Context;
import android.os.Bundle;

public class UrlBuilder {
    public final Context context;
    public final String target;
    public final Bundle params = new Bundle();
    public int requestCode = -1;

    public UrlBuilder(Context context, String target) {
        this.context = context;
        this.target = target;
    }

    public UrlBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public UrlBuilder putExtras(Bundle extras) {
        params.putAll(extras);
        return this;
    }
}
