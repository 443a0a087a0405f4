// Stand-in for ViewAnimator's AnimationListener: callbacks at the start and stop of an animation, and for a custom animated value.
package com.github.florent37.viewanimator;

import android.view.View;

public interface AnimationListener {
    interface Start {
        void onStart();
    }

    interface Stop {
        void onStop();
    }

    interface Update {
        void update(View view, float value);
    }
}
