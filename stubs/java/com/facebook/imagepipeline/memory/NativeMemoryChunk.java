// Stand-in for Fresco 0.12's NativeMemoryChunk, whose memory lives in the device library
// libimagepipeline.so (the AAR carries it for Android ABIs only, so the host's JVM can't load it).
// It keeps the chunk's bytes on the Java heap and loads no native library; the build skips the
// AAR's copy of this class (tools/android-prepare.sh).
package com.facebook.imagepipeline.memory;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A fixed-size block of bytes that Fresco's pooled byte buffers read and write by offset.
 */
public class NativeMemoryChunk implements Closeable {

    private static final AtomicLong NEXT_ADDRESS = new AtomicLong(1);

    private final long mNativePtr;
    private final int mSize;
    private byte[] mBytes;

    public NativeMemoryChunk(int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("size " + size);
        }
        mSize = size;
        mBytes = new byte[size];
        mNativePtr = NEXT_ADDRESS.getAndIncrement();
    }

    /** An empty chunk that is closed from the start. */
    public NativeMemoryChunk() {
        mSize = 0;
        mNativePtr = 0;
    }

    @Override
    public synchronized void close() {
        mBytes = null;
    }

    public synchronized boolean isClosed() {
        return mBytes == null;
    }

    public int getSize() {
        return mSize;
    }

    /** Copies up to count bytes from byteArray into this chunk at offset; returns how many. */
    public synchronized int write(int offset, byte[] byteArray, int byteArrayOffset, int count) {
        int actual = checkRange(offset, count, byteArrayOffset, byteArray.length);
        System.arraycopy(byteArray, byteArrayOffset, mBytes, offset, actual);
        return actual;
    }

    /** Copies up to count bytes of this chunk from offset into byteArray; returns how many. */
    public synchronized int read(int offset, byte[] byteArray, int byteArrayOffset, int count) {
        int actual = checkRange(offset, count, byteArrayOffset, byteArray.length);
        System.arraycopy(mBytes, offset, byteArray, byteArrayOffset, actual);
        return actual;
    }

    public synchronized byte read(int offset) {
        checkOpen();
        if (offset < 0 || offset >= mSize) {
            throw new ArrayIndexOutOfBoundsException(offset);
        }
        return mBytes[offset];
    }

    /** Copies up to count bytes of this chunk from offset into other at otherOffset. */
    public void copy(int offset, NativeMemoryChunk other, int otherOffset, int count) {
        if (other == this) {
            throw new IllegalArgumentException("copy of a chunk into itself");
        }
        // lock both chunks in one order so that two opposite copies can't wait on each other
        NativeMemoryChunk first = mNativePtr < other.mNativePtr ? this : other;
        NativeMemoryChunk second = first == this ? other : this;
        synchronized (first) {
            synchronized (second) {
                int actual = checkRange(offset, count, otherOffset, other.mSize);
                other.checkOpen();
                System.arraycopy(mBytes, offset, other.mBytes, otherOffset, actual);
            }
        }
    }

    public long getNativePtr() {
        return mNativePtr;
    }

    private void checkOpen() {
        if (mBytes == null) {
            throw new IllegalStateException("chunk is closed");
        }
    }

    /** The count that fits in this chunk from offset; it must fit the other side too. */
    private int checkRange(int offset, int count, int otherOffset, int otherSize) {
        checkOpen();
        if (offset < 0 || offset > mSize || count < 0 || otherOffset < 0) {
            throw new ArrayIndexOutOfBoundsException("offset " + offset + ", count " + count);
        }
        int actual = Math.min(count, mSize - offset);
        if (otherOffset + actual > otherSize) {
            throw new ArrayIndexOutOfBoundsException("other offset " + otherOffset + ", count " + actual);
        }
        return actual;
    }
}
