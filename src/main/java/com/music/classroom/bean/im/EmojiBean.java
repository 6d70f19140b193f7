package com.music.classroom.bean.im;

/**
 * One key of the chat emoji panel (ChatUiHelper, EmojiAdapter): id 0 marks the delete key, any
 * other id is the emoji's code point and unicodeInt the text it inserts.
 */
public class EmojiBean {
    private int id;
    private String unicodeInt;

    public EmojiBean(int id, String unicodeInt) {
        this.id = id;
        this.unicodeInt = unicodeInt;
    }

    public int getId() {
        return id;
    }

    public String getUnicodeInt() {
        return unicodeInt;
    }
}
