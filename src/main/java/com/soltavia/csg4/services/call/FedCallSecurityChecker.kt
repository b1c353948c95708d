package com.soltavia.csg4.services.call

internal class FedCallSecurityChecker
