/*
 * Reads and writes values in an Android Parcel as a series of fields, each headed by an int size
 * and an int id. A writer calls setOutputField before each field and closeField after the last
 * one, which patches in the size. A reader calls readField to skip headers until it reaches the
 * wanted id, then reads values in the order they were written.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import util.CacheMap;

public final class ParcelStream extends BaseParcelStream {
  /**
   * Maps each written field id to the parcel position of its header, so closeField can go back and
   * patch the size.
   */
  public final SparseIntArray fieldPositions = new SparseIntArray();
  
  /**
   * Id of the field being written; -1 means none is open, and closeField then does nothing.
   */
  public int currentField = -1;
  
  public int readFieldId = -1;
  
  public final Parcel parcel;
  
  public final int offset;
  
  public final int end;
  
  /**
   * Parcel position of the next field header to read; it starts at offset.
   */
  public int nextRead;
  
  public final String prefix;
  
  public ParcelStream(Parcel parcel) {
    this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new CacheMap(), new CacheMap(), new CacheMap());
  }
  
  public ParcelStream(Parcel parcel, int offset, int end, String prefix, CacheMap readCache, CacheMap writeCache, CacheMap classCache) {
    super(readCache, writeCache, classCache);
    this.parcel = parcel;
    this.offset = offset;
    this.end = end;
    this.nextRead = offset;
    this.prefix = prefix;
  }
  
  @Override
  public final ParcelStream createSubStream() {
    Parcel parcel = this.parcel;
    // Bounds the sub-stream to the current field. If no header has been read yet, it keeps this
    // stream's end; otherwise it ends where the next header starts. The caches are shared.
    return new ParcelStream(parcel, parcel.dataPosition(), (this.nextRead == this.offset) ? this.end : this.nextRead, this.prefix + "  ", this.readCache, this.writeCache, this.classCache);
  }
  
  @Override
  public final boolean readBoolean() {
    return (this.parcel.readInt() != 0);
  }
  
  @Override
  public final byte[] readByteArray() {
    Parcel parcel = this.parcel;
    int length = parcel.readInt();
    // -1 is what writeByteArray stores for null, while 0 yields an empty array.
    if (length < 0)
      return null; 
    byte[] bytes = new byte[length];
    parcel.readByteArray(bytes);
    return bytes;
  }
  
  @Override
  public final CharSequence readCharSequence() {
    return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
  }
  
  // Each field starts with its size and id; skip forward field by field until the requested id is found.
  @Override
  public final boolean readField(int fieldId) {
    while (this.nextRead < this.end) {
      if (this.readFieldId == fieldId)
        return true; 
      // Ids are compared as decimal strings, so with 3 read and 12 wanted, "3" sorts after "12"
      // and the search stops.
      if (String.valueOf(this.readFieldId).compareTo(String.valueOf(fieldId)) > 0)
        return false; 
      int position = this.nextRead;
      Parcel parcel = this.parcel;
      parcel.setDataPosition(position);
      int size = parcel.readInt();
      this.readFieldId = parcel.readInt();
      // The size includes the 8-byte header, so this jumps to the next header while the parcel
      // stays at the current field's data.
      this.nextRead += size;
    } 
    return (this.readFieldId == fieldId);
  }
  
  @Override
  public final int readInt() {
    return this.parcel.readInt();
  }
  
  @Override
  public final Parcelable readParcelable() {
    ClassLoader classLoader = ParcelStream.class.getClassLoader();
    return this.parcel.readParcelable(classLoader);
  }
  
  @Override
  public final String readString() {
    return this.parcel.readString();
  }
  
  @Override
  public final void setOutputField(int fieldId) {
    closeField();
    this.currentField = fieldId;
    this.fieldPositions.put(fieldId, this.parcel.dataPosition());
    // Placeholder size, later replaced by closeField. For example, a header at 100 followed by one
    // int ends at 112, so 12 is written back.
    writeInt(0);
    writeInt(fieldId);
  }
  
  @Override
  public final void writeBoolean(boolean value) {
    this.parcel.writeInt(value ? 1 : 0);
  }
  
  @Override
  public final void writeByteArray(byte[] bytes) {
    Parcel parcel = this.parcel;
    if (bytes != null) {
      parcel.writeInt(bytes.length);
      parcel.writeByteArray(bytes);
    } else {
      parcel.writeInt(-1);
    } 
  }
  
  @Override
  public final void writeCharSequence(CharSequence sequence) {
    TextUtils.writeToParcel(sequence, this.parcel, 0);
  }
  
  @Override
  public final void writeInt(int value) {
    this.parcel.writeInt(value);
  }
  
  @Override
  public final void writeParcelable(Parcelable parcelable) {
    this.parcel.writeParcelable(parcelable, 0);
  }
  
  @Override
  public final void writeString(String value) {
    this.parcel.writeString(value);
  }
  
  // Writes the size of the current field back into its header.
  public final void closeField() {
    // currentField is not cleared here, so call this after the last field's final write; otherwise
    // that header keeps size 0.
    int field = this.currentField;
    if (field >= 0) {
      int start = this.fieldPositions.get(field);
      Parcel parcel = this.parcel;
      int position = parcel.dataPosition();
      parcel.setDataPosition(start);
      parcel.writeInt(position - start);
      parcel.setDataPosition(position);
    } 
  }
}
