package com.qihoo.yunpan.idgen;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Builds 64-bit ids from a 24-bit random index and a slot word taken from the pool that markSlot
 * fills. Access to the pool is guarded by this object's monitor.
 */
public class IdGenerator {
	private Random random;
	private HashMap<Integer, Integer> slots;
	private static final int TIMESTAMP_BITS = 24;
	private static final int TIME_END_MAGIC = 0x1000000;
	private static final int POOL_MAX_LENGTH = 200;

	public IdGenerator() {
		random = new Random();
		slots = new HashMap<Integer, Integer>();
	}

	// Moves each of the three low bytes one byte further up than the one below it,
	// so that a zero byte lies between them.
	private long reorderBytes(long value) {
		long spread = 0;
		// Input byte k lands at output byte 2k, so 0x00AABBCC becomes 0x00AA00BB00CC. The mask on
		// the fourth byte is a long literal, so it does not sign-extend.
		spread |= (0xFF & value);
		spread |= (0xFF00 & value) << 8;
		spread |= (0xFF0000 & value) << 16;
		spread |= (0xFF000000L & value) << 24;
		return spread;
	}

	public long generateId(boolean randomize) {
		long id = 0;
		long randomPart = (randomize ? random.nextInt(0x5F5E0FF) : 0);
		// Bit 24 is always set, so the index is never zero even when randomize is false.
		long index = (TIME_END_MAGIC | (0xFFFFFF & randomPart));
		int slotId = pollSlot();
		id |= reorderBytes(index);
		// The shift makes the two spread values overlap and OR together, not sit side by side.
		id <<= 8;
		id |= reorderBytes(slotId);
		return id;
	}

	public boolean markSlot(int idx) {
		boolean ret = false;
		// Indexes start at 1, and zero or negative is refused. Index 25 becomes 24, which is group
		// 1, bit 0.
		if (idx > 0) {
			idx = idx - 1;
			int group = idx / TIMESTAMP_BITS;
			// Groups above 255 are rejected and false is returned.
			if (group <= 0xFF) {
				int set = (1 << (idx % TIMESTAMP_BITS));
				synchronized (this) {
					Integer slot = slots.get(group);
					if (slot == null) {
						slots.put(group, set);
					} else {
						slots.put(group, Integer.valueOf(slot | set));
					}
					// Once more than 200 groups are held, the whole pool is dropped, not just the
					// oldest.
					if (slots.size() > POOL_MAX_LENGTH) {
						slots.clear();
					}
					ret = true;
				}
			}
		}
		return ret;
	}

	private int pollSlot() {
		synchronized (this) {
			int s = 0;
			if (!slots.isEmpty()) {
				// HashMap order is unspecified, so which group is taken first is not defined.
				Map.Entry<Integer, Integer> entry = slots.entrySet()
						.iterator().next();
				int key = entry.getKey();
				int value = entry.getValue();
				slots.remove(entry.getKey());

				// The group goes in the high byte above the 24 flag bits. An empty pool gives 0.
				int group = (key << TIMESTAMP_BITS);
				s = (group | value);
			}
			return s;
		}
	}
}
