/*
 * Groups books under an integer id and name, writing each book inline after a count.
 */
package kz.garvidor.qurankz.booksLibrary.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class BookCollection(
    val id: Int,
    val name: Int,
    val books: List<Book>,
                         ) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeInt(name)
        out.writeInt(books.size)
        books.forEach {

            // Books are written back to back with no separators, so the reader relies on the count
            // and on each book consuming exactly its own fields.
            it.writeToParcel(out, flags)
        }
    }

    class BookCollectionCreator : Parcelable.Creator<BookCollection> {
        override fun createFromParcel(parcel: Parcel): BookCollection {
            val id = parcel.readInt()
            val name = parcel.readInt()
            val requiredBooksLen = parcel.readInt()
            val requiredBooks = mutableListOf<Book>().apply {

                var i = 0
                while (i < requiredBooksLen) {
                    // Each call reads one full book and leaves the parcel positioned at the next
                    // one.
                    add(Book.CREATOR.createFromParcel(parcel))
                    i++
                }
            }
            return BookCollection(id, name, requiredBooks)
        }

        override fun newArray(size: Int): Array<BookCollection?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookCollection> = BookCollectionCreator()
    }
}
