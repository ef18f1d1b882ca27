/*
 * Names three positions a letter can take, read by other code.
 */
package app.arabic;

enum LetterPosition {
    BEGINNING,
    MIDDLE,
    AFTER_DOT
}
