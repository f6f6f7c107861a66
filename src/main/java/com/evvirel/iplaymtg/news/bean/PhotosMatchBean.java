package com.evvirel.iplaymtg.news.bean;

/**
 * Bus event of All_Photos_Activity opened for a match appeal (LinkRouter.selectedIndex 10): the
 * picks are ready in LinkRouter.selectedPhotos.
 */
public class PhotosMatchBean {
}
