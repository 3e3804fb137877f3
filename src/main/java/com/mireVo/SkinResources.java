/*
 * Supplies the local player's skin source string; Instance installs one on GameParameters.
 */
package com.mireVo;

public interface SkinResources {public String getMySkinSources();}
