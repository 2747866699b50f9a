package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.RequiresApi;

public class RenderScriptBlur {
    /**
     * blur bitmap in place and return it
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blurBitmap(Context mContext, Bitmap bitmap, int rs) {
        //Create RenderScript
        RenderScript renderScript = RenderScript.create(mContext);

        //Create allocation from Bitmap
        Allocation blurInput = Allocation.createFromBitmap(renderScript, bitmap);

        // The output allocation has the same type and size as the input.
        Allocation blurOutput = Allocation.createTyped(renderScript, blurInput.getType());

        //Create Script
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        //Set blur radius
        blurScript.setInput(blurInput);
        // ScriptIntrinsicBlur accepts a radius in the range (0, 25]; values outside it throw.
        blurScript.setRadius(rs);
        blurScript.forEach(blurOutput);

        //Copy script result into bitmap
        blurOutput.copyTo(bitmap);

        //Release memory
        renderScript.destroy();

        // The argument bitmap itself is overwritten and returned; no copy is made.
        return bitmap;
    }
}
