/*
 * Builds a getter name from a field name and calls it by reflection on the given object, returning
 * null for an empty name or any failure.
 */
package com.draledor.stock.ui.market;

import android.text.TextUtils;

import java.lang.reflect.Method;

public  class FieldGetter {



    // Reads a property through its "get" accessor, capitalising the first letter
    public static Object getPropertyValue(String fieldName, Object o) {
        try {

        if(TextUtils.isEmpty(fieldName)){
            return null;
        }

        char[] charAr = fieldName.toCharArray();
        // Only an ASCII lowercase first letter is shifted up by 32.
        if(charAr[0]<='z' && charAr[0]>='a')
        charAr[0]= (char) (charAr[0]-32);
        fieldName = String.valueOf(charAr);

            String methodName = "get"+fieldName;
            Method method = o.getClass().getMethod(methodName);
            return method.invoke(o);
        }catch (Exception ex){
        }
        return null;
    }


}
