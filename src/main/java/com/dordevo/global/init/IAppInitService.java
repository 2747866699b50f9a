/*
 * A marker interface that adds nothing to Initializer except its own type.
 */
package com.dordevo.global.init;

import app.init.Initializer;

public interface IAppInitService extends Initializer {}
