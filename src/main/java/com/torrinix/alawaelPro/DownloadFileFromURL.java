/*
 * Declares DownloadFileFromURL as an empty package-private interface with no methods.
 */
package com.torrinix.alawaelPro;

interface DownloadFileFromURL {
}
