package com.quatator.robotlife.uitils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.quatator.library.R;
import com.quatator.library.base.Config;

/**
 * 按 Config.AppType 中值为 2 的应用类型，在三个候选值中选取
 */
public class ColorUtils {

    /**
     * Every picker in this class tests the three flags in order and uses the first that equals 2.
     * If no flag is 2, the paint colour is left unchanged.
     */
    public static void setPaintColorByAppType(Paint paint, int firstColor,int secondColor, int thirdColor) {
        if (2 == Config.AppType.typeFirst) {
            paint.setColor(firstColor);
        } else if (2 == Config.AppType.typeSecond) {
            paint.setColor(secondColor);
        } else if (2 == Config.AppType.typeThird) {
            paint.setColor(thirdColor);
        }
    }
    /**
     * Returns 0 when no flag equals 2.
     */
    public static int getAppIconRes(){
        int appIconRes = 0;
        if (2 == Config.AppType.typeFirst) {
            appIconRes = R.mipmap.c;
        }else if (2 == Config.AppType.typeSecond) {
            appIconRes = R.mipmap.d;
        }else if (2 == Config.AppType.typeThird) {
            appIconRes = R.mipmap.e;
        }
        return appIconRes;
    }

    /**
     * The argument is a colour resource id, and the result is the resolved colour value.
     */
    public static int getContextColor(Context context,int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * All three colours are resolved before one is chosen, so every resource must exist. If no
     * flag is 2, the result is 0.
     */
    public static int getAppThemeColor(Context context) {
        return pickColorByAppType(
                context.getColor(R.color.c),
                context.getColor(R.color.d),
                context.getColor(R.color.e));
    }

    /**
     * Returns null when no flag equals 2.
     */
    public static String pickStringByAppType(String first, String second, String third) {
        String res = null;
        if (2 == Config.AppType.typeFirst) {
            res = first;
        } else if (2 == Config.AppType.typeSecond) {
            res = second;
        } else if (2 == Config.AppType.typeThird) {
            res = third;
        }
        return res;
    }

    public static Drawable pickDrawableByAppType(Drawable first, Drawable second, Drawable third) {
        Drawable res = null;
        if (2 == Config.AppType.typeFirst) {
            res = first;
        } else if (2 == Config.AppType.typeSecond) {
            res = second;
        } else if (2 == Config.AppType.typeThird) {
            res = third;
        }
        return res;
    }

    /**
     * Unlike pickDrawableByAppType, this sets bounds to the drawable's minimum size. The chosen
     * argument must be non-null, and a flag must equal 2.
     */
    public static Drawable pickDrawableWithBounds(Drawable first, Drawable second, Drawable third) {
        Drawable res = null;
        if (2 == Config.AppType.typeFirst) {
            res = first;
        } else if (2 == Config.AppType.typeSecond) {
            res = second;
        } else if (2 == Config.AppType.typeThird) {
            res = third;
        }
        res.setBounds(0, 0, res.getMinimumWidth(), res.getMinimumHeight());
        return res;
    }

    public static String pickTextByAppType(String first, String second, String third) {
        String res = null;
        if (2 == Config.AppType.typeFirst) {
            res = first;
        } else if (2 == Config.AppType.typeSecond) {
            res = second;
        } else if (2 == Config.AppType.typeThird) {
            res = third;
        }
        return res;
    }

    public static Drawable selectDrawableByAppType(Drawable first, Drawable second, Drawable third) {
        Drawable res = null;
        if (2 == Config.AppType.typeFirst) {
            res = first;
        } else if (2 == Config.AppType.typeSecond) {
            res = second;
        } else if (2 == Config.AppType.typeThird) {
            res = third;
        }
        return res;
    }


    /**
     * If no flag is 2, the image view keeps its current image.
     */
    public static void setImageByAppType(ImageView imageView, int first, int second, int third) {
        if (2 == Config.AppType.typeFirst) {
            imageView.setImageResource(first);
        } else if (2 == Config.AppType.typeSecond) {
            imageView.setImageResource(second);
        } else if (2 == Config.AppType.typeThird) {
            imageView.setImageResource(third);
        }
    }
    public static int pickResIdByAppType(int first, int second, int third) {
        int res = 0;
        if (2 == Config.AppType.typeFirst) {
            res = first;
        } else if (2 == Config.AppType.typeSecond) {
            res = second;
        } else if (2 == Config.AppType.typeThird) {
            res = third;
        }
        return res;
    }

    /**
     * If no flag is 2, the button keeps its current background.
     */
    public static void setButtonBackgroundByAppType(Button button, int first, int second, int third) {
        if (2 == Config.AppType.typeFirst) {
            button.setBackgroundResource(first);
        } else if (2 == Config.AppType.typeSecond) {
            button.setBackgroundResource(second);
        } else if (2 == Config.AppType.typeThird) {
            button.setBackgroundResource(third);
        }
    }


    /**
     * Takes colour values, not resource ids, and returns 0 when no flag equals 2.
     */
    public static int pickColorByAppType(int first, int second, int third) {
        int res = 0;
        if (2 == Config.AppType.typeFirst) {
            res = first;
        } else if (2 == Config.AppType.typeSecond) {
            res = second;
        } else if (2 == Config.AppType.typeThird) {
            res = third;
        }
        return res;
    }

    /**
     * Takes colour resource ids, unlike pickColorByAppType, and resolves the chosen id through the
     * context.
     */
    public static int resolveColorByAppType(Context context, int first, int second, int third) {
        int res = 0;
        if (2 == Config.AppType.typeFirst) {
            res = first;
        } else if (2 == Config.AppType.typeSecond) {
            res = second;
        } else if (2 == Config.AppType.typeThird) {
            res = third;
        }
        return getContextColor(context, res);
    }
}
