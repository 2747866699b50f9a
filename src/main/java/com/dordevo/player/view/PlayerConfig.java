/*
 * Plain public-field holder for a video's URL, title, cover URL and duration.
 */
package com.dordevo.player.view;

public class PlayerConfig {
    public String url;
    public String title;
    public String coverUrl;
    public int duration;
}
