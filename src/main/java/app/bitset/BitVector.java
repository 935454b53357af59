package app.bitset;

import java.util.Arrays;

/**
 * The BitVector class implements a vector of bits that grows as needed.
 */
public final class BitVector implements Cloneable {

  /**
   * Bit i lives in bits[i / 32] at position i & 31, lowest position first. Bits past size are
   * never set.
   */
  private int[] bits;
  private int size;

  public BitVector() {
    this.size = 0;
    // One int gives room for the first 32 bits.
    this.bits = newBitsArray(1);
  }

  /**
   * Takes the array as given, without copying. clone passes its own copy.
   */
  BitVector(int[] bits, int size) {
    this.bits = bits;
    this.size = size;
  }

  private static int[] newBitsArray(int size) {
    // Rounds up to whole ints, e.g. 33 bits need (33 + 31) / 32 = 2 ints.
    return new int[(size + 31) / 32];
  }

  private void ensureCapacity(int newSize) {
    // Grows to exactly the ints newSize needs and keeps the existing words.
    if (newSize > bits.length * 32) {
      int[] newBits = newBitsArray(newSize);
      System.arraycopy(bits, 0, newBits, 0, bits.length);
      bits = newBits;
    }
  }

  /**
   * Appends bit to the vector.
   * 把Bit放到vector的末尾
   * @param bit The next bit added to the vector
   */
  public void addBit(boolean bit) {
    ensureCapacity(size + 1);
    if (bit) {
      bits[size / 32] |= (1 << (size & 31));
    }
    ++size;
  }

  public void append(BitVector other) {
    int otherSize = other.size;
    ensureCapacity(size + otherSize);
    // otherSize is read first, so appending a vector to itself copies its original bits once and
    // stops.
    for (int i = 0; i < otherSize; i++) {
      addBit(other.getBit(i));
    }
  }

  /**
   * Adds the specified bits to this vector.
   * 把1位或者多位合并到vector的最后
   * @param value A value containing 1 or more bits to add to the vector
   * @param numBits The number of bits within value to add.
   *   要追加的位数
   */
  public void writeBits(int value, int numBits) {
    // 32 is allowed so a whole int can be written. 0 appends nothing.
    if (numBits < 0 || numBits > 32) {
      throw new IllegalArgumentException("Num bits must be between 0 and 32");
    }
    ensureCapacity(size + numBits);
    // Appends from the highest of the low numBits down, e.g. value 0b101 with numBits 3 appends 1,
    // 0, 1.
    for (int numBitsLeft = numBits; numBitsLeft > 0; numBitsLeft--) {
      boolean bit = ((value >> (numBitsLeft - 1)) & 0x01) == 1;
      addBit(bit);
    }
  }

  @Override
  public BitVector clone() {
    return new BitVector(bits.clone(), size);
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof BitVector)) {
      return false;
    }
    BitVector other = (BitVector) o;
    // Size and every word of the backing array must match, including the array's length.
    return size == other.size && Arrays.equals(bits, other.bits);
  }

  /**
   * 返回 指定index 位置的Bit是 0/1
   */
  public boolean getBit(int i) {
    // No check against size. An index inside the array but past size reads false.
    return ((bits[i / 32]) & (1 << (i & 31))) != 0;
  }

  /**
   * 获取BitVector的大小
   */
  public int getSize() {
    return size;
  }

  /**
   * 获取位数组的哈希码
   */
  @Override
  public int hashCode() {
    return 31 * size + Arrays.hashCode(bits);
  }

  /**
   * 获取vector 的[byte]数
   */
  public int getByteCount() {
    // Rounds up to whole bytes, e.g. 9 bits take 2 bytes.
    return  (size + 7) / 8;
  }

  /**
   * 从指定vector的指定位置开始，写入指定的byte数
   *
   * @param bitOffset 写入的时候，位数组从哪个位置开始取出byte
   * @param buffer 要写入的目标数组
   * @param byteOffset 目标数组的位置
   * @param numBytes 要写入的byte个数
   */
  public void copyToBytes(int bitOffset, byte[] buffer, int byteOffset, int numBytes) {
    // Each byte takes 8 bits, the first into bit 7, e.g. bits 1,0,0,0,0,0,0,1 give 0x81.
    for (int i = 0; i < numBytes; i++) {
      int theByte = 0;
      for (int j = 0; j < 8; j++) {
        if (getBit(bitOffset)) {
          theByte |= 1 << (7 - j);
        }
        bitOffset++;
      }
      buffer[byteOffset + i] = (byte) theByte;
    }
  }

  /**
   * 与另一个vector按位异或
   * @param other value to xor with this vector
   */
  public void xor(BitVector other) {
    // Only this vector changes. The other is read only.
    if (size != other.size) {
      throw new IllegalArgumentException("Sizes don't match");
    }
    for (int i = 0; i < bits.length; i++) {
      // The last int could be incomplete (i.e. not have 32 bits in
      // it) but there is no problem since 0 XOR 0 == 0.
      bits[i] ^= other.bits[i];
    }
  }

  public String toString() {
    StringBuilder result = new StringBuilder(size);
    for (int i = 0; i < size; i++) {
      // A space goes before every group of 8, including the first. Ten set bits print as "
      // XXXXXXXX XX".
      if ((i & 0x07) == 0) {
        result.append(' ');
      }
      result.append(getBit(i) ? 'X' : '.');
    }
    return result.toString();
  }
}
