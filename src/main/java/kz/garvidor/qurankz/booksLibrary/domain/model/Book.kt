/*
 * Holds one library book's metadata and writes it by hand into an Android Parcel. writeToParcel
 * and BookCreator.createFromParcel must handle the same fields in the same order, or every later
 * field is read from the wrong bytes. Nullable primitives are preceded by a 0/1 presence flag, and
 * the category list by its length.
 */
package kz.garvidor.qurankz.booksLibrary.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Book(
    val id: Int,
    val readiumId: Long? = null,
    val coverUrl: String,
    val name: String,
    val lang: String,
    val description: String,
    val fid: String?,
    val categories: List<Int>,
    val pages: Int,
    val isFree: Boolean?,
    val isPDF: Boolean?,
    val href: String?,
                ) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        // Writes a presence flag and then the value; null writes a single 0 and no long.
        if (readiumId == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeLong(readiumId)
        }
        out.writeString(coverUrl)
        out.writeString(name)
        out.writeString(lang)
        out.writeString(description)
        out.writeString(fid)
        // The count goes first so the reader knows how many ints follow.
        out.writeInt(categories.size)
        categories.forEach { out.writeInt(it) }
        out.writeInt(pages)
        // Encodes three states: null writes 0, true writes 1 then 1, and false writes 1 then 0.
        if (isFree == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(if (isFree) 1 else 0)
        }
        if (isPDF == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(if (isPDF) 1 else 0)
        }
        out.writeString(href)
    }

    class BookCreator : Parcelable.Creator<Book> {
        override fun createFromParcel(parcel: Parcel): Book {

            val id = parcel.readInt()
            // Reads in exactly the order writeToParcel wrote.
            val readiumId = if (parcel.readInt() == 0) null else {
                parcel.readLong()
            }
            // These four strings are always written from non-null properties, which is why the !!
            // reads hold.
            val coverUrl = parcel.readString()!!
            val name = parcel.readString()!!
            val lang = parcel.readString()!!
            val description = parcel.readString()!!
            val fid = parcel.readString()
            val catLen = parcel.readInt()
            val cats = mutableListOf<Int>().apply {
                var i = 0
                while (i < catLen) {
                    add(parcel.readInt())
                    i++
                }
            }
            val pages = parcel.readInt()
            val isFree = if (parcel.readInt() == 0) null else {
                parcel.readInt() != 0
            }
            val isPDF = if (parcel.readInt() == 0) null else {
                parcel.readInt() != 0
            }
            val href = parcel.readString()

            return Book(id,
                        readiumId,
                        coverUrl,
                        name,
                        lang,
                        description,
                        fid,
                        cats,
                        pages,
                        isFree,
                        isPDF,
                        href,)
        }

        override fun newArray(size: Int): Array<Book?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Book> = BookCreator()
    }
}
