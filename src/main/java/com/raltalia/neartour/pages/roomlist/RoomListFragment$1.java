package com.raltalia.neartour.pages.roomlist;

/*synthetic*/ class RoomListFragment$1 {
}
