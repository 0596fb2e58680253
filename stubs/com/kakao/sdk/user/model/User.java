// Stand-in for the Kakao SDK's user profile (the Kakao SDK isn't served): a() the id, b() the account
// (a() its email, b() its profile: a() the nickname, b() the profile image URL).
package com.kakao.sdk.user.model;

public final class User {
    private final long id;
    private final Account account;

    public User(long id, String email, String nickname, String profileImageUrl) {
        this.id = id;
        this.account = new Account(email, new Profile(nickname, profileImageUrl));
    }

    public long a() {
        return id;
    }

    public Account b() {
        return account;
    }

    public static final class Account {
        private final String email;
        private final Profile profile;

        Account(String email, Profile profile) {
            this.email = email;
            this.profile = profile;
        }

        public String a() {
            return email;
        }

        public Profile b() {
            return profile;
        }
    }

    public static final class Profile {
        private final String nickname;
        private final String profileImageUrl;

        Profile(String nickname, String profileImageUrl) {
            this.nickname = nickname;
            this.profileImageUrl = profileImageUrl;
        }

        public String a() {
            return nickname;
        }

        public String b() {
            return profileImageUrl;
        }
    }
}
