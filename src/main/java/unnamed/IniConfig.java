/*
 * Parses INI-style UTF-8 text into top-level defaults and named sections of Properties. A
 * character state machine does the work, and its state, key and token persist across
 * 4096-character reads. Each line yields at most one pair, split at its first '=' or ':'. Pairs
 * before any header go to setDefault; later ones go to the current section.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class IniConfig {
	private Properties defaults = new Properties();
	private Map<String, Properties> sections = new HashMap<String, Properties>();

	public void load(InputStream in) throws IOException {
		final BufferedReader reader = new BufferedReader(
				new InputStreamReader(in, "utf-8"));
		final char[] buffer = new char[4096];
		int cnt = reader.read(buffer, 0, buffer.length);
		ParseState state = ParseState.NORMAL;
		boolean inSection = false;

		String sectionName = null; // null means we're in top section
		String key = null;
		StringBuilder token = new StringBuilder();

		// Example: "a = x", a backslash, CR, LF, then "y" gives key "a" with value "x", CR, LF,
		// "y". The backslash is dropped, the escaped CR moves to ESC_CRNL, and the LF is kept
		// instead of ending the line.
		while (cnt >= 0) {
			for (int i = 0; i < cnt; ++i) {
				char ch = buffer[i];
				// A ';' or '#' anywhere, even mid-value, skips to the line end; the line break
				// then falls through to the switch, so text read before the comment is still
				// stored.
				if (state == ParseState.COMMENT) {
					if (ch == '\r' || ch == '\n') {
						state = ParseState.NORMAL;
					} else {
						// do not count comments
						continue;
					}
				}
				if (state == ParseState.ESCAPE) {
					token.append(ch);
					if (ch == '\r') {
						state = ParseState.ESC_CRNL;
					} else {
						state = ParseState.NORMAL;
					}
					continue;
				}
				switch (ch) {
				case '[':
					inSection = true;
					token = new StringBuilder();
					break;
				case ']':
					if (inSection) {
						inSection = false;
						sectionName = token.toString().trim();
						token = new StringBuilder();
						// Registers the section even if it gets no keys; a repeated header
						// replaces the earlier Properties and drops its keys.
						sections.put(sectionName, new Properties());
					} else {
						token.append(ch);
					}
					break;
				case '\r':
				case '\n':
					if (state == ParseState.ESC_CRNL && ch == '\n') {
						token.append(ch);
						state = ParseState.NORMAL;
						break;
					}
					// A line without '=' or ':' leaves key null, so its text is discarded; blank
					// lines just reset the key.
					if (token.length() > 0) {
						String val = token.toString().trim();
						token = new StringBuilder();
						if (key != null) {
							if (sectionName == null) {
								setDefault(key, val);
							} else {
								setSectionProperty(sectionName, key, val);
							}
						}
					}
					key = null;
					break;
				case ':':
				case '=':
					if (key == null) {
						key = token.toString().trim();
						token = new StringBuilder();
						break;
					}
					// A second separator on the same line belongs to the value, so "url=a=b"
					// stores "a=b".
					token.append(ch);
					break;
				case ';':
				case '#':
					state = ParseState.COMMENT;
					break;
				case '\\':
					state = ParseState.ESCAPE;
					break;
				default:
					token.append(ch);
					break;
				}
			}
			cnt = reader.read(buffer, 0, buffer.length);
		}
		// Flush a last line that has no trailing line break.
		if (token.length() > 0) {
			String val = token.toString().trim();
			token = new StringBuilder();
			if (key != null) {
				if (sectionName == null) {
					setDefault(key, val);
				} else {
					setSectionProperty(sectionName, key, val);
				}
			}
		}
	}

	public void setDefault(String key, String val) {
		defaults.setProperty(key, val);
	}

	public String getSectionProperty(String sectionName, String key) {
		Properties current = sections.get(sectionName);
		if (current == null) {
			return null;
		}
		return current.getProperty(key);
	}

	public void setSectionProperty(String sectionName, String key, String val) {
		Properties current = sections.get(sectionName);
		if (current == null) {
			current = new Properties();
			sections.put(sectionName, current);
		}
		current.setProperty(key, val);
	}

	public Iterator<String> getSectionNames() {
		return sections.keySet().iterator();
	}
}
