/*
 * Source-list entry that carries the SLList it stands for. It is labelled with the list's title at
 * construction, so later title changes do not show.
 */
package sytarix.main;

import com.explodingpixels.macwidgets.SourceListItem;

import sytarix.model.SLList;

class SLTreeListItem extends SourceListItem {

    private final SLList slList;

    SLTreeListItem(SLList slList) {
        super(slList.getTitle());
        this.slList = slList;
    }

    SLList getSLList() {
        return slList;
    }
}
