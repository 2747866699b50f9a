/*
 * Holds reflection helpers that find a field up the class chain, make it accessible and write it.
 * It also holds a chooser that sorts the camera's preview and picture sizes by width and sets a
 * picture size on the parameters. chooseSize tries three passes in turn: a picture under 1500 px
 * wide, at least 1024x768, with the preview's exact aspect ratio; then a picture 1500 px or wider
 * with an equal ratio; then the first picture at least 1024 wide, or else the widest. Only the
 * first two passes return a preview size; the fallback returns null.
 */
package com.ui.card;

import android.hardware.Camera;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class CameraUtils
{
   /*
    *@brief Find a field by name in the class or its superclasses.
    *@cls   The class to search
    *@name field name
    */
  protected static Field findDeclaredField(Class cls, String name) {
    // Walks from the given class up toward Object and returns the first declared field of that
    // name, of any visibility; Object's own fields are not searched, and null means none was
    // found.
    while (cls != Object.class) {
      try {
        return cls.getDeclaredField(name);
      } catch (NoSuchFieldException e) {
        cls = cls.getSuperclass();
      }
    }
    return null;
  }


   /*
    *@brief Find a field using the field name and it's object
    *@target The object to search for the field.
    *@name field name
    */
  protected static Field findFieldOf(Object target, String name) {
    // Starts at the runtime class of target, so fields declared in subclasses are found as well as
    // inherited ones.
    return findDeclaredField(target.getClass(), name);
  }




  public static Camera.Size  chooseSize(Camera.Parameters pms) {

    List<Camera.Size> pvlist = pms.getSupportedPreviewSizes();
    List<Camera.Size> pclist = pms.getSupportedPictureSizes();

    List<Camera.Size> size1440 = new ArrayList<Camera.Size>();
    List<Camera.Size> size1024 = new ArrayList<Camera.Size>();
    int i,j;
    // Sorts the preview sizes in place by ascending width with adjacent swaps, so the last entry
    // is the widest.
    for(i=pvlist.size();i>=0;i--)
  	{
  		for(j=0;j<i-1;j++)
  		{
  			if(pvlist.get(j).width>pvlist.get(j+1).width)
  			{
  				 Camera.Size temp=pvlist.get(j+1);
  				 pvlist.set(j+1,pvlist.get(j));
  				 pvlist.set(j,temp);
  			}
  		}
  	}



    for(i=pclist.size();i>=0;i--)
  	{
  		for(j=0;j<i-1;j++)
  		{
  			if(pclist.get(j).width>pclist.get(j+1).width)
  			{
  				Camera.Size temp=pclist.get(j+1);
  				pclist.set(j+1,pclist.get(j));
  				pclist.set(j,temp);
  			}
  		}
  	}

    // Splits picture sizes at 1500 px: 1500 and wider go to size1440 and narrower ones to
    // size1024, each keeping ascending width order.
    for(i = 0;i<pclist.size();i++)
  	{
  		if(pclist.get(i).width>=1500)
  		{
  			size1440.add(pclist.get(i));
  		}
  		else
  		{
  			size1024.add(pclist.get(i));
  		}
  	}


    // Previews wider than 1500 are skipped in both matching passes, and each pass tries previews
    // from the widest down.
    for(i=pvlist.size()-1;i>=0;i--){
    	if(pvlist.get(i).width>1500)continue;

    	for(j=size1024.size()-1;j>=0;j--){
    		// Ratios are compared by cross-multiplying, e.g. preview 640x480 and picture 1280x960
    		// give 640*960 = 1280*480 = 614400, and 1280x960 also meets the 1024x768 minimum.
    		if(pvlist.get(i).width*size1024.get(j).height==size1024.get(j).width*pvlist.get(i).height && size1024.get(j).width>=1024 && size1024.get(j).height>=768){
    			pms.setPictureSize(size1024.get(j).width, size1024.get(j).height);
                int pws = size1024.get(j).width;
                int phs = size1024.get(j).height;


                if(TRCardScan.isOpenLog)
                	TRCardScan.WriteFile("pic size width="+size1024.get(j).width+"    height= "+size1024.get(j).height+"\n");

                return pvlist.get(i);
    		}
    	}
    }



    for(i=pvlist.size()-1;i>=0;i--){
    	if(pvlist.get(i).width>1500)continue;

    	for(j=0;j<size1440.size();j++){
    		// This pass compares ratios as doubles, so 1280x720 and 1920x1080 both give 16/9 and
    		// match.
    		if((double) pvlist.get(i).width/pvlist.get(i).height == (double) size1440.get(j).width/size1440.get(j).height)
    		{
    			pms.setPictureSize(size1440.get(j).width, size1440.get(j).height);
                int pws = size1440.get(j).width;
                int phs = size1440.get(j).height;

                if(TRCardScan.isOpenLog)
                	TRCardScan.WriteFile("pic size width="+size1440.get(j).width+"    height= "+size1440.get(j).height+"\n");

                return pvlist.get(i);
    		}
    	}
    }

    if(pclist.size()>0){
    	for(i = 0;i<pclist.size();i++){
    		// The fallback looks from the narrowest picture up for a width of at least 1024 and,
    		// if none exists, sets the widest; with no picture sizes nothing is set. Either way no
    		// preview size is chosen.
    		if((Integer)(pclist.get(i).width)>=1024){

    			int pws = pclist.get(i).width;
                int phs = pclist.get(i).height;
                pms.setPictureSize(pclist.get(i).width,pclist.get(i).height);
                if(TRCardScan.isOpenLog)
                	TRCardScan.WriteFile("pic size width="+pclist.get(i).width+"    height= "+pclist.get(i).height+"\n");
                return null;
    		}
    	}
    	pms.setPictureSize(pclist.get(pclist.size()-1).width,pclist.get(pclist.size()-1).height);
    	if(TRCardScan.isOpenLog)
    		TRCardScan.WriteFile("pic size width="+pclist.get(pclist.size()-1).width+"    height= "+pclist.get(pclist.size()-1).height+"\n");
    	int pws = pclist.get(pclist.size()-1).width;
      int phs = pclist.get(pclist.size()-1).height;
    }
    return null;
  }


   /*
    *@brief Make the field accessible using a reflection manner.
    *@field The field to make accessible
    */
  protected static void makeAccessible(Field field) {
	// setAccessible is called only when the field or its declaring class is not public.
	if (!Modifier.isPublic(field.getModifiers())
			|| !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
		field.setAccessible(true);
	}
  }

   /*
    *@brief Use reflection to set the field's value.
    *@target The object to search for the field.
    *@name   field
    */
   public static void setFieldValue(Object target, String name, Object value) {
	    // Throws IllegalArgumentException when no field of that name exists up the hierarchy; an
	    // IllegalAccessException during set is swallowed, leaving the field unchanged.
	    Field field = findFieldOf(target, name);
	    if(field==null){
	        throw new IllegalArgumentException("Could not find field [" + name + "] on target [" + target + "]");
	    }else {
	        makeAccessible(field);
	        try {
	            field.set(target, value);
	        } catch (IllegalAccessException ex) {
	        }
	    }
	}

}
