package com.elreza.sadvideostatus.Utils;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class Token {

    /**
     * Public fields keep a no-argument, field-based mapping for the Firebase database.
     */
    public String token;
    public String email;

    public Token() {
        // Default constructor required for calls to DataSnapshot.getValue(Token.class)
    }

    public Token(String token) {
        this.token = token;
    }
}
