package com.dordevo.router.provider;

/**
 * The community's publish menu, which the long-text editor closes and refreshes when a post is
 * finished or cancelled.
 */
public interface IPublishProvider {
    void dismissPublishMenu();

    void refreshPublishState();
}
