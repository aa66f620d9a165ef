package net.minecraft.client;

import java.util.UUID;

/** Stand-in for the signed-in player: a name and a profile UUID. */
public class User {
    private final String name;
    private final UUID profileId;

    public User(String name, UUID profileId) {
        this.name = name;
        this.profileId = profileId;
    }

    public String getName() {
        return name;
    }

    public UUID getProfileId() {
        return profileId;
    }
}
