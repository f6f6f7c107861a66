/*
 * Applies a custom typeface loaded from the asset "font/<name>.otf" to text views. Each Typeface
 * is cached by name in a static map, so each font file is loaded once per process. The
 * two-argument overload uses the font "customfont".
 */
package com.evvirel.iplaymtg.tool;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class Font {
	
	public static Map<String, Typeface> typefaces; 


	/**
	 * 更改字体
	 * @param context    上下文  
	 * @param v          渲染器,如textView
	 * @param fontPaht   字体名称
	 */
	public static void SetTextTypeFace(Context context, View v,	String fontPaht) 
	{
		
		// EditText, Button and CheckBox all extend TextView, so the first instanceof branch below
		// handles every accepted view.
		if ((v instanceof TextView) || (v instanceof EditText) ||(v instanceof Button) || (v instanceof CheckBox))
		{
			try
			{
				if (typefaces==null)
				{
					typefaces = new HashMap<String, Typeface>();
				}
	
				Typeface tempFaceFont = typefaces.get(fontPaht);
	
				if (tempFaceFont == null)
				{
					// Opening and closing the asset first makes a missing font throw IOException.
					// The empty catch then swallows it, so the view keeps its current font and
					// nothing is cached.
					context.getAssets().open("font/"+fontPaht+".otf").close();
					tempFaceFont = Typeface.createFromAsset(context.getAssets(),"font/" + fontPaht + ".otf");				
					typefaces.put(fontPaht, tempFaceFont);
				}
	
				if (tempFaceFont!=null)
				{
					if (v instanceof TextView)
					{
						final TextView textV = (TextView) v;
						textV.setTypeface(tempFaceFont);
					}
					else if (v instanceof EditText)
					{
						final EditText textV = (EditText) v;
						textV.setTypeface(tempFaceFont);
					}
					else if (v instanceof Button)
					{
						final Button textV = (Button) v;
						textV.setTypeface(tempFaceFont);
					}else if (v instanceof CheckBox)
					{
						final CheckBox textV = (CheckBox) v;
						textV.setTypeface(tempFaceFont);
					}
				}
			}
			catch(Exception exp)
			{
			}
			
		}

	}

	
	/**
	 * 更改字体
	 * @param context    上下文  
	 * @param v          渲染器,如textView        
	 */
	public static void SetTextTypeFace(Context context, View v )
	{
		Font.SetTextTypeFace(context,v,"customfont");
		
	}

}
