// Stand-in for the maker's content API client library (com.bazooka.networklibs, not served):
// one sticker folder on the server and how many images it holds (image_1.png ... image_N.png).
package com.bazooka.networklibs.core.model;

public class ListSticker {

    private String folder;
    private int totalImage;

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public int getTotalImage() {
        return totalImage;
    }

    public void setTotalImage(int totalImage) {
        this.totalImage = totalImage;
    }
}
