/*
 * Adds a builder property returning a new Literata FontFamilies on each read.
 */
package app.reader

import sq.FontFamilies

val FontFamilies.Builder.literataFamily get() = FontFamilies("Literata")
