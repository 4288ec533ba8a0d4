/*
 * Base class for the SIM mode detectors. Subclasses implement detectSimMode; the ones shown return
 * -1 when nothing is detected. The shared helpers check content-provider columns, read system
 * properties, and test by reflection whether classes, fields or methods exist. Each helper
 * swallows its failures and reports false.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class PhoneFeatureProbe {

	public static boolean hasColumns(Context context, Uri uri, String... column) {
		// True only when every requested name is among the cursor's column names. For example,
		// asking for "a" and "b" against columns a and c counts 1 of 2, so the result is false. A
		// repeated name such as "a","a" counts twice and still matches. With no names given, the
		// result is true whenever the query returns a cursor.
		boolean ret = false;
		int columnLength = column.length;
		int count = 0;

		try {
			// The query uses a null projection and no selection, so it asks for every column of
			// every row just to read the column names. A missing read permission throws into the
			// catch and gives false.
			Cursor cur = context.getContentResolver().query(uri, null, null, null,
					null);

			// A null cursor leaves ret false, and so does any exception raised afterwards.
			if (cur != null) {
				int allFieldCount = cur.getColumnCount();

				for (int i = 0; i < columnLength; i++) {

					for (int j = 0; j < allFieldCount; j++) {
						if (cur.getColumnName(j).equals(column[i])) {
							count++;
							break;
						}
					}

				}

				if (count == columnLength)
					ret = true;
			}

			cur.close();
		} catch (Exception e) {
		}

		return ret;
	}

	public abstract int detectSimMode(Context ctx);

	public Uri getCallLogUri() {
		return Uri.parse("content://call_log/calls");
	}

	public Uri getSmsUri() {
		return Uri.parse("content://sms");
	}

	public String getBrand() {
		return SystemProperties.get("ro.product.brand");
	}

	public boolean classExists(final String className) {
		boolean ret = false;

		try {
			// Class.forName initializes the class it loads, and it throws instead of returning
			// null when the class is missing.
			Class cls = Class.forName(className);

			if (cls != null)
				ret = true;
		} catch (ClassNotFoundException e1) {
		}

		return ret;
	}

	public boolean fieldExists(String className, String fieldName) {
		boolean ret = false;

		try {
			Class cls = Class.forName(className);

			if (cls != null) {
				// Only fields declared directly on the class are found; inherited fields make this
				// return false.
				Field field = cls.getDeclaredField(fieldName);

				if (field != null)
					ret = true;
			}
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return ret;
	}

	public boolean methodExists(String className, String methodName,
			Class<?>[] classes) {
		boolean ret = false;

		try {
			Class cls = Class.forName(className);

			if (cls != null) {
				// The parameter types must match exactly. A null array is treated as a method with
				// no parameters.
				Method method = cls.getDeclaredMethod(methodName, classes);

				if (method != null)
					ret = true;
			}
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		return ret;
	}
}
