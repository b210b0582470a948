package com.teldaro.virtualcall.model;

/**
 * A voice the call can play: a recording (voiceId 0, file at path) or a built-in raw resource.
 */
public class VoiceItem {
    /**
     * All three fields are fixed at construction with no setters, and nulls or a 0 voiceId are
     * stored as given.
     */
    private String name;
    private String path;
    private int voiceId;

    public VoiceItem(String name, String path, int voiceId) {
        this.name = name;
        this.path = path;
        this.voiceId = voiceId;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getVoiceId() {
        return voiceId;
    }
}
