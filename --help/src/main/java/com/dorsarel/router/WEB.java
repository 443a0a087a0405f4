package com.dorsarel.router;

/**
 * Router of the web library: the pages opened by name through PageActions.handleAction.
 */
public final class WEB {

    public enum Classes {
        MainWeb("com.dorsarel.lib.web.WebMainWebActivity"),
        PdfWeb("com.dorsarel.lib.web.WebPdfWebActivity");

        private final String className;

        Classes(String className) {
            this.className = className;
        }

        public String getClassName() {
            return className;
        }
    }

    private WEB() {
    }
}
