/*
 * Streams a file in the layout TLVFileBuilder writes to a TLVNotify: first the length-prefixed
 * header, then each entry in file order, with nesting tracked on a stack of open item tags.
 * handleTagStart can skip an item's contents or stop the parse. cancel, from any thread, ends the
 * loop before the next entry. handleFinished runs exactly once per startParse, after the stream
 * closes, and gets 1 only when every entry was read and every opened item was closed.
 */
package com.qihoo360.mobilesafe.businesscard.util.tlv;

import com.qihoo360.mobilesafe.businesscard.util.tlv.core.TLVAttr;
import com.qihoo360.mobilesafe.businesscard.util.tlv.core.TLVNotify;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Reads a file that TLVFileBuilder wrote and hands its header, items and values to the notify.
 */
public class TLVFileParser {

    private final TLVNotify notify;

    /**
     * Volatile so that a cancel from another thread is seen; it is checked once before each entry.
     */
    private volatile boolean cancelled;

    public TLVFileParser(TLVNotify notify) {
        this.notify = notify;
    }

    public void cancel() {
        cancelled = true;
    }

    public void startParse(String path) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
        boolean success = false;
        try {
            byte[] header = new byte[in.readInt()];
            in.readFully(header);
            // A false here ends the parse, yet the finally block still closes the file and reports
            // 0.
            if (!notify.handleHeaderBody(ByteBuffer.wrap(header))) {
                return;
            }
            Deque<String> items = new ArrayDeque<String>();
            // Counts how deep the parse is inside a skipped item; while it is above zero, no
            // callback runs.
            int skipDepth = 0;
            while (!cancelled) {
                byte kind;
                try {
                    // End of file is a clean finish only at an entry boundary; an end inside an
                    // entry throws EOFException out of startParse, and 0 is reported.
                    kind = in.readByte();
                } catch (EOFException e) {
                    success = items.isEmpty();
                    break;
                }
                byte[] t = new byte[in.readShort()];
                in.readFully(t);
                byte[] value = new byte[in.readInt()];
                in.readFully(value);
                String tag = new String(t, StandardCharsets.UTF_8);
                if (kind == TLVFileBuilder.ITEM_START) {
                    if (skipDepth > 0) {
                        skipDepth++;
                    } else {
                        // The level is the number of items open before this one, so a top-level
                        // item is level 0.
                        int r = notify.handleTagStart(items.size(), tag);
                        if (r == TLVNotify.STOP) {
                            // Stopping breaks out before the push, so the stack is not empty and 0
                            // is reported.
                            break;
                        } else if (r == TLVNotify.SKIP) {
                            // Example: A is skipped and holds B: A's start sets 1, B's start makes
                            // 2, B's end makes 1, A's end makes 0, and no callback sees any of
                            // them.
                            skipDepth = 1;
                        }
                    }
                    items.push(tag);
                } else if (kind == TLVFileBuilder.ITEM_END) {
                    // Popping first makes the end's level equal its start's level; an end with no
                    // open item throws NoSuchElementException.
                    items.pop();
                    if (skipDepth > 0) {
                        skipDepth--;
                    } else {
                        notify.handleTagEnd(items.size(), tag);
                    }
                } else if (skipDepth == 0) {
                    // Any kind other than start or end counts as a value; its parent is null when
                    // no item is open.
                    notify.handleData(new TLVAttr(tag, items.peek(), value));
                }
            }
        } finally {
            in.close();
            notify.handleFinished(success ? 1 : 0);
        }
    }
}
