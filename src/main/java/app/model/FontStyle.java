/*
 * Pairs a text with a size, a size and Typeface, or a font name, depending on the constructor.
 * Fields a constructor doesn't set stay null, and size stays 0.
 */
package app.model;

import android.graphics.Typeface;

public class FontStyle {
	
	 private String text, fontName;
	 private int size;
	 private  Typeface typeface;
	 
	 public FontStyle(int size,String text) {
		 this.size = size;
		 this.text = text;
	 }
	 
	 public FontStyle(int size,String text,Typeface typeface) {
		 this.size = size;
		 this.text = text;
		 this.typeface = typeface;
	 }
	 
	 public FontStyle(String fontName,String text) {
		 this.fontName = fontName;
		 this.text = text;
	 }
	 
	 public String getFontName() {
		 return fontName;
	 }
	 
	 public int getSize() {
	     return size;
	 }
	 
	 public String getText() {
		 return text;
	 }
	 
	 public Typeface getTypeface() {
		 return typeface;
	 }

}
