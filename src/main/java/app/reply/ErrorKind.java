package app.reply;

/**
 * Kind of error a reply entry carries; WebDataManager posts code/message replies with None.
 */
public enum ErrorKind {
    None
}
