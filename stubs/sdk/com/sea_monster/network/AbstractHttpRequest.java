// Stand-in for the sea_monster network library bundled with the Rong IM SDK, which no registry
// serves: only the type exists, because the app names it as a parameter.
package com.sea_monster.network;

public class AbstractHttpRequest {
}
