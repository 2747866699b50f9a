/*
 * Empty marker interface with no members and no behaviour of its own.
 */
package com.dordevo.config

interface ConfigMarker
