package de.ixravan.util.android;

import java.io.Serializable;
import java.util.Map;

/**
 * An event kept in the ring buffer while offline: its values and the time it was created (in
 * seconds), which is sent with it later.
 */
public class BufferObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Map<String, Object> object;
    private final long createTime;

    public BufferObject(Map<String, Object> object, long createTime) {
        this.object = object;
        this.createTime = createTime;
    }

    public Map<String, Object> getObject() {
        return object;
    }

    public Long getCreateTime() {
        return createTime;
    }

    /** Two buffered events are the same when created in the same second with the same values. */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BufferObject)) {
            return false;
        }
        final BufferObject that = (BufferObject) other;
        return createTime == that.createTime
                && (object == null ? that.object == null : object.equals(that.object));
    }

    @Override
    public int hashCode() {
        return 31 * Long.valueOf(createTime).hashCode() + (object == null ? 0 : object.hashCode());
    }
}
