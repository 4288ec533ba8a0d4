/*
 * States of IniConfig's character parser; the state persists across read chunks.
 */
package unnamed;

enum ParseState {
	NORMAL, ESCAPE, ESC_CRNL, COMMENT
}
