package com.fenrelia.jtn5250.io;

import java.io.ByteArrayOutputStream;

public class ByteArrayIOStream
    extends ByteArrayOutputStream {

  protected int pos = 0;

  public ByteArrayIOStream() {
    super();
  }

  /**
   * Creates buffer and copies in it <b>len</b>
   * bytes from <b>buf array</b> to internal buffer starting at <b>offset</b>.
   *
   * @param buf byte[]
   * @param offset int
   * @param len int
   */
  public ByteArrayIOStream(byte[] buf, int offset, int len) {
    this();
    // Written bytes start at pos 0, so all of them are readable.
    write(buf, offset, len);
  }

  /**
   * Copy the not yet read part of the internal buffer to a byte[] array,
   * or return null if there is nothing left to read.
   * This byte[] array is new allocated and doesnt
   * physicaly belong to byte array stream.
   */
  public synchronized byte[] toByteArray() {
    // Returns null rather than an empty array when nothing is left unread.
    if (pos >= count) return null;
    byte[] newbuf = new byte[count - pos];
    System.arraycopy(buf, pos, newbuf, 0, count - pos);
    return newbuf;
  }

  /**
   * Read next byte from stream, starting with whenere
   * left in previous stream reading.
   * Once more than 100 bytes have been read, the internal
   * buffer is compacted to hold only the not yet read data.
   */
  public synchronized int read() {
    int ret = pos < count ? ( (int) buf[ pos++ ] & 0x000000ff) : -1;
    // Compaction drops the bytes already read and resets pos to 0.
    if (pos > 100) updateValues();
    return ret;
  }

  /**
   * Read n bytes from stream buffer into b
   */
  public synchronized int read(byte[] b, int off, int len) {
    if (pos >= count ) return -1;
    // Clamps len to what remains. For example, pos 5, count 8 and len 10 copy 3 bytes.
    if (pos + len > count ) len = count - pos;
    if ( len <= 0 ) return 0;
    System.arraycopy(buf, pos, b, off, len);
    pos += len;
    if (pos > 100) updateValues();
    return len;
  }

  /**
   * This is the internal array, so it includes read bytes and spare capacity. It is replaced on
   * each compaction.
   */
  public byte[] getBuffer() {
    return buf;
  }

  public synchronized int available() {
    return count - pos;
  }

  private synchronized void updateValues() {
    // Keeps only the unread tail, so pos and count shift together.
    int newcount = count - pos;
    if (newcount == 0) {
      buf = new byte[1];
      count = 0;
      pos = 0;
      return;
    }
    byte[] newbuf = new byte[newcount];
    System.arraycopy(buf, pos, newbuf, 0, newcount);
    buf = newbuf;
    pos = 0;
    count = newcount;
  }
}
