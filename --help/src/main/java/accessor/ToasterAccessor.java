package accessor;

import com.dorsarel.toolbar.ToolbarController;
import com.dorsarel.toast.Toaster;

public abstract class ToasterAccessor {
    /**
     * Returns the static Toaster.instance; the argument is not read.
     */
    public static ToolbarController getToolbarController(Toaster instance) {
        return Toaster.instance;
    }
}
