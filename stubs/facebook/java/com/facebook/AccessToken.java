// Stand-in for the Facebook SDK: the token of a signed-in account; here it holds the account itself.
package com.facebook;

public final class AccessToken {
    final String userId, name, email;

    AccessToken(String userId, String name, String email) {
        this.userId = userId;
        this.name = name;
        this.email = email;
    }
}
