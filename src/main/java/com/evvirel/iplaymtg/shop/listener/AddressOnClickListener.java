/*
 * Callbacks for an address list: a general change signal, and per-row clicks tagged with an action
 * kind.
 */
package com.evvirel.iplaymtg.shop.listener;

public interface AddressOnClickListener {

    enum AddressOnClickType {
        ADDRESS_EDIT, ADDRESS_DEFAULT, ADDRESS_DELETE, ADDRESS_CLICK, ADDRESS_POP
    }

    void onAddressChanged();

    void onAddressClick(int position, AddressOnClickType type);
}
