package nordemex.Book;

/**
 * A quote or a saved note: a subject line and its message.
 */
public class QuoteItem {
    /**
     * Both fields stay null until set; bookmark rows set only the subject.
     */
    private String subject;
    private String message;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
