/*
 * Draws text that wraps to the width left on screen beside a trends item's side layouts, with an
 * optional prefix drawn in a second color at the start of the first line. setText and
 * setPrefixText store the text and request layout. measureHeight splits the text into lines and
 * grows the height for each extra line, and onDraw draws those stored lines. Because lines is
 * filled only while measuring, a draw shows the text as of the last measure pass.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Arrays;
import java.util.regex.Pattern;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpannew.R;

public class TrendsTextView extends View { 
	private Paint paint=new Paint();
	private int ascent;	//ascent一般是负数
    private int paddingTopOffset;
    private int paddingLeftOffset;
	
	String text;
	String[] lines;
	String prefixText; 
	
	/**
	 * Size in dip, turned into pixels only in initPaint.
	 */
	int textSize=15;		//文本尺寸
	int textColor=0xFF0000FF;			//文本颜色,缺省为蓝色
	int operateTextColor=0xFF000000;	//文操作文件名的颜色
	
	public TrendsTextView(Context context) {
		this(context, null);
	}
	
	public TrendsTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TrendsTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle); 
		initPaint();
	}

	private void initPaint() {
		// Replaces the blue default with the resource color before any draw.
		textColor=getResources().getColor(R.color.trends_file_name);
		paint.setAntiAlias(true);
		paint.setColor(textColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setTextSize(toPixels(TypedValue.COMPLEX_UNIT_DIP, textSize));
	}
	
	public void setText(String text) {
		if (text == null) {
			text = "";
		}
		// A null text is stored as "". Layout and redraw are requested for any text,
		// and any prefix is cleared.
		this.text = text; 
		this.prefixText=null;
		requestLayout(); 
		invalidate();
	}
	
	/**
	 * setText clears prefixText, so the prefix has to be stored after calling it. A null text
	 * falls back to using the prefix itself as the whole text.
	 */
	public void setPrefixText(String text,String prefixText){
		if(text==null)setText(prefixText);
		else setText(text);
		this.prefixText=prefixText; 
	}
	
	public void setTextSize(int textSize){
		this.textSize = textSize;
	}
	
	public void setTextColor(int textColor){
		this.textColor = textColor;
		paint.setColor(textColor);
	}
	
	public void setOperateTextColor(int color){
		this.operateTextColor=color;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
	
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// Measures the whole unwrapped text plus horizontal padding, so the text has to be set
			// first.
			result = (int) paint.measureText(text) + getPaddingLeft()+ getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}
	
	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		ascent=(int) paint.ascent();	//ascent一般是负数
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// Height of a single line: ascent is negative, so -ascent + descent is the full line
			// height, to which the vertical padding is added.
			result = (int) (-ascent + paint.descent());
			result += getPaddingTop() + getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		
		if (text != null) {
			// The wrap width is the screen width minus the left layout width and the right layout
			// margin, not this view's measured width.
			lines = splitLines(text, paint, AppConfig.screenWidth - getResources().getDimension(R.dimen.trends_item_leftlayout_width) - getResources().getDimension(R.dimen.trends_item_rightLayout_marginRight));
			if(prefixText!=null)lines[0]=lines[0].replaceFirst(Pattern.quote(prefixText),"");
			// Example: a line height of ceil(19.5) = 20, three lines and a bottom of 5 add 20 * 2
			// + 5 = 45. This is added in every mode, so an EXACTLY size grows too.
			if(lines.length>1)result += (int)(Math.ceil(fontMetrics.descent - fontMetrics.ascent) * (lines.length-1) + fontMetrics.bottom); 
		}
		
		return result;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Padding offsets are captured only on inflation, so a view built in code draws with 0 for
		// both while measuring still uses the live padding.
		paddingLeftOffset=getPaddingLeft();
		paddingTopOffset=getPaddingTop();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas); 
		
		canvas.drawColor(Color.TRANSPARENT);
		
		// 获得fontMetrics对象
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

		// 单行文字高度
		float lineSpace = (fontMetrics.descent - fontMetrics.ascent);
		
		float startX=0;
		startX+=paddingLeftOffset;
		// The first baseline sits one full line height below the top padding, and each later line
		// moves down by the line height plus leading.
		float baseline=lineSpace+paddingTopOffset;
		if(lines!=null){
			if(prefixText!=null&&lines.length>0){
				paint.setColor(operateTextColor);
				canvas.drawText(prefixText, startX, baseline, paint); 
				paint.setColor(textColor);
				canvas.drawText(lines[0], startX+paint.measureText(prefixText, 0, prefixText.length()), baseline, paint); 
				
				baseline += lineSpace+fontMetrics.leading; 
			}
			for(int i=0;i<lines.length;i++){
				if(i==0&&prefixText!=null)continue;
				if(lines[i]!=null){
					canvas.drawText(lines[i], startX, baseline, paint);
					
					baseline += lineSpace+fontMetrics.leading;
				}
			}
		}
	}

	/**
	 * Greedy per-character wrap, starting with ceil(total / maxWidth) slots. For example, a width
	 * of 250 at a max of 100 gives 3 slots; a slot is added for each line the wrap needs beyond them.
	 */
	private String[] splitLines(String text, Paint paint, float maxWidth) { 
		float[] widths = new float[text.length()];
		paint.getTextWidths(text, widths);
		float width = 0;
		for (float i : widths) {
			width += i;
		}
		if (width <= maxWidth) {
			return new String[] { text };
		}
		float realWidth = 0;
		int lineCount = 0;
		int start = 0;
		String[] temp = new String[Math.abs((int) Math.ceil(width / maxWidth))];
		for (int i = 0; i < widths.length; i++) {
			realWidth += widths[i];
			// The character that overflows starts the next line, so its width seeds realWidth.
			if (realWidth > maxWidth) {
				temp[lineCount] = text.substring(start, i);
				lineCount++;
				realWidth = widths[i];
				// The array grows by one, so the next line's slot and the final assignment below
				// stay in range.
				if (lineCount >= temp.length) {
					temp = Arrays.copyOf(temp, lineCount + 1);
				}
				start = i;
			}
			// The last character closes whatever line is still open.
			if (i == widths.length - 1) {
				temp[lineCount] = text.substring(start, text.length());
			}
		}
		return temp;
	}

	public float toPixels(int unit, float size) {
		Context c = getContext();
		Resources r;

		// Without a context, the system display metrics are used.
		if (c == null)
			r = Resources.getSystem();
		else
			r = c.getResources();

		return TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
	}
	
}
